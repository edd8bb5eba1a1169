/*
 * Checks the time decoders of definitions$. An Instant is read from epoch milliseconds or from an
 * ISO string. A LocalDate is the UTC date of an instant string and refuses numbers. An
 * OffsetDateTime read from a Z string carries the UTC offset. The last test checks that the
 * implicit Instant codecs resolve inside this package.
 */
package com.draletra.seed.specification.definitions

import java.time.{ Instant, LocalDate, OffsetDateTime, ZoneOffset }

import com.draletra.seed.specification.definitions$
import io.circe.{ Decoder, Encoder, Json }
import org.junit.Assert._
import org.junit.Test

class TimeCodecsTest {
  @Test def instantReadsEpochMillisAndIsoStrings(): Unit = {
    // 1000 milliseconds after the epoch is one second past midnight.
    assertEquals(Right(Instant.parse("1970-01-01T00:00:01Z")), definitions$.guardrailDecodeInstant.decodeJson(Json.fromLong(1000)))
    assertEquals(Right(Instant.parse("2020-01-01T23:30:00Z")), definitions$.guardrailDecodeInstant.decodeJson(Json.fromString("2020-01-01T23:30:00Z")))
  }

  @Test def localDateCutsAnInstantToItsUtcDateAndRefusesNumbers(): Unit = {
    assertEquals(Right(LocalDate.of(2020, 1, 1)), definitions$.guardrailDecodeLocalDate.decodeJson(Json.fromString("2020-01-01T23:30:00Z")))
    assertTrue(definitions$.guardrailDecodeLocalDate.decodeJson(Json.fromLong(1000)).isLeft)
  }

  @Test def offsetDateTimeReadsAnInstantStringWithOffsetZ(): Unit =
    assertEquals(Right(OffsetDateTime.of(2020, 1, 1, 23, 30, 0, 0, ZoneOffset.UTC)),
      definitions$.guardrailDecodeOffsetDateTime.decodeJson(Json.fromString("2020-01-01T23:30:00Z")))

  @Test def packageImplicitsResolveInsideDefinitions(): Unit = {
    assertEquals(Right(Instant.ofEpochMilli(1000)), Decoder[Instant].decodeJson(Json.fromLong(1000)))
    // Encoding writes the ISO string, not the milliseconds that decoding also accepts.
    assertEquals(Json.fromString("1970-01-01T00:00:01Z"), Encoder[Instant].apply(Instant.ofEpochMilli(1000)))
  }
}
