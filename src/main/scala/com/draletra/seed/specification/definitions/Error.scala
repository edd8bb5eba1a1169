/*
 * Pairs a one-field error record with circe codecs that write and read it under the "description"
 * JSON key.
 */
package com.draletra.seed.specification.definitions
import io.circe.Decoder.Result
import io.circe._
import io.circe.syntax._
case class Error(description: String)

object Error {
  
  implicit val encodeError: ObjectEncoder[Error] = {
    // This set is empty, so the key filter applied after encoding drops nothing.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[Error] {
      final def encodeObject(a: Error): JsonObject = JsonObject.fromIterable(Vector(("description", a.description.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  
  implicit val decodeError: Decoder[Error] = new Decoder[Error] {
    final def apply(c: HCursor): Result[Error] = {
      for {
        // A missing or non-string field makes decoding fail.
        description <- c.downField("description").as[String]
      } yield {
        Error(description = description)
      }
    }
  }
  
}
