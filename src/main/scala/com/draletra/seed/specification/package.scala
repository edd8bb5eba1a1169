/*
 * Supplies circe JSON decoders and encoders for java.time types, built on circe's java8 time
 * instances. The Instant, LocalDate and OffsetDateTime decoders try a second format when the first
 * fails, while the other decoders and all encoders use only the library's default format.
 */
package com.draletra.seed.specification

object definitions$ {
  /**
   * Tries the string form first, then reads a JSON number as epoch milliseconds, so 0 decodes to
   * the Unix epoch.
   */
  val guardrailDecodeInstant: io.circe.Decoder[java.time.Instant] = io.circe
    .Decoder[java.time.Instant](io.circe.java8.time.decodeInstant)
    .or(io.circe.Decoder[Long].map(java.time.Instant.ofEpochMilli))
  /**
   * Falls back to a full instant string and keeps its calendar date in UTC, not in the JVM's zone.
   */
  val guardrailDecodeLocalDate: io.circe.Decoder[java.time.LocalDate] = io.circe
    .Decoder[java.time.LocalDate](io.circe.java8.time.decodeLocalDateDefault)
    .or(
      io.circe
        .Decoder[java.time.Instant](io.circe.java8.time.decodeInstant)
        .map[java.time.LocalDate](_.atZone(java.time.ZoneOffset.UTC).toLocalDate())
    )
  /**
   * There is no fallback, so only the default local date-time text decodes.
   */
  val guardrailDecodeLocalDateTime: io.circe.Decoder[java.time.LocalDateTime] = {
    io.circe.Decoder[java.time.LocalDateTime](io.circe.java8.time.decodeLocalDateTimeDefault)
  }
  val guardrailDecodeLocalTime: io.circe.Decoder[java.time.LocalTime] = {
    io.circe.Decoder[java.time.LocalTime](io.circe.java8.time.decodeLocalTimeDefault)
  }
  /**
   * Falls back to an instant string, which yields offset +00:00.
   */
  val guardrailDecodeOffsetDateTime: io.circe.Decoder[java.time.OffsetDateTime] = {
    io.circe
      .Decoder[java.time.OffsetDateTime](io.circe.java8.time.decodeOffsetDateTimeDefault)
      .or(
        io.circe
          .Decoder[java.time.Instant](io.circe.java8.time.decodeInstant)
          .map[java.time.OffsetDateTime](_.atZone(java.time.ZoneOffset.UTC).toOffsetDateTime())
      )
  }
  val guardrailDecodeZonedDateTime: io.circe.Decoder[java.time.ZonedDateTime] = {
    io.circe.Decoder[java.time.ZonedDateTime](io.circe.java8.time.decodeZonedDateTimeDefault)
  }
  /**
   * Instant is written as text, never as the epoch-millisecond number its decoder also accepts.
   */
  val guardrailEncodeInstant: io.circe.Encoder[java.time.Instant] =
    io.circe.Encoder[java.time.Instant](io.circe.java8.time.encodeInstant)
  val guardrailEncodeLocalDate: io.circe.Encoder[java.time.LocalDate] =
    io.circe.Encoder[java.time.LocalDate](io.circe.java8.time.encodeLocalDateDefault)
  val guardrailEncodeLocalDateTime: io.circe.Encoder[java.time.LocalDateTime] =
    io.circe.Encoder[java.time.LocalDateTime](io.circe.java8.time.encodeLocalDateTimeDefault)
  val guardrailEncodeLocalTime: io.circe.Encoder[java.time.LocalTime] =
    io.circe.Encoder[java.time.LocalTime](io.circe.java8.time.encodeLocalTimeDefault)
  val guardrailEncodeOffsetDateTime: io.circe.Encoder[java.time.OffsetDateTime] =
    io.circe.Encoder[java.time.OffsetDateTime](io.circe.java8.time.encodeOffsetDateTimeDefault)
  val guardrailEncodeZonedDateTime: io.circe.Encoder[java.time.ZonedDateTime] =
    io.circe.Encoder[java.time.ZonedDateTime](io.circe.java8.time.encodeZonedDateTimeDefault)

}
