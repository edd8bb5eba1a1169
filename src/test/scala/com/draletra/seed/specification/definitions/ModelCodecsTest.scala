/*
 * Checks the circe codecs of the definition models. Each value must encode and decode back to
 * itself. CommitFile writes its optional id under a key that keeps the trailing question mark,
 * writes null when it is empty, and reads None whether the key is null or absent. A missing
 * required field fails decoding.
 */
package com.draletra.seed.specification.definitions

import io.circe.{ Decoder, Encoder, Json }
import io.circe.parser.decode
import io.circe.syntax._
import org.junit.Assert._
import org.junit.Test

class ModelCodecsTest {
  private val file = CommitFile(3, Some(9), 7, 1, "src/Main.scala", changed = true, ignored = false, "Scala")

  /**
   * Encodes to Json, decodes back and compares with the original, so both codecs must be in
   * implicit scope.
   */
  private def roundTrips[T: Encoder: Decoder](value: T): Unit = assertEquals(Right(value), value.asJson.as[T])

  @Test def commitFileRoundTripsUnderItsQuestionMarkKey(): Unit = {
    roundTrips(file)
    assertEquals(Some(Json.fromLong(9)), file.asJson.hcursor.downField("fileUniqueId?").focus)
  }

  @Test def commitFileUniqueIdNullOrAbsentIsNone(): Unit = {
    val written = file.copy(`fileUniqueId?` = None).asJson
    assertEquals(Some(Json.Null), written.hcursor.downField("fileUniqueId?").focus)
    assertEquals(Right(None), written.as[CommitFile].map(_.`fileUniqueId?`))
    val absent = written.mapObject(_.remove("fileUniqueId?"))
    assertEquals(Right(None), absent.as[CommitFile].map(_.`fileUniqueId?`))
  }

  @Test def commitFileMissingRequiredFieldFails(): Unit =
    assertTrue(file.asJson.mapObject(_.remove("filename")).as[CommitFile].isLeft)

  @Test def otherModelsRoundTripAndFailOnMissingField(): Unit = {
    roundTrips(Error("broken"))
    roundTrips(Session("ada"))
    roundTrips(SessionLogin("ada@example.org", "secret"))
    assertTrue(decode[Error]("{}").isLeft)
    assertTrue(decode[Session]("""{"username":"ada"}""").isLeft)
    assertTrue(decode[SessionLogin]("""{"email":"ada@example.org"}""").isLeft)
  }
}
