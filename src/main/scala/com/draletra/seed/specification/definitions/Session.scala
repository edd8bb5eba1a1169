/*
 * Pairs a session record holding one username with circe codecs that write and read it under the
 * "uniqueUsername" JSON key.
 */
package com.draletra.seed.specification.definitions
import io.circe.Decoder.Result
import io.circe._
import io.circe.syntax._
case class Session(uniqueUsername: String)

object Session {
  
  implicit val encodeSession: ObjectEncoder[Session] = {
    // This set is empty, so the filtering step leaves the encoded field unchanged.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[Session] {
      final def encodeObject(a: Session): JsonObject = JsonObject.fromIterable(Vector(("uniqueUsername", a.uniqueUsername.asJson)))
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  
  implicit val decodeSession: Decoder[Session] = new Decoder[Session] {
    final def apply(c: HCursor): Result[Session] = {
      for {
        // Decoding fails if the field is absent or not a JSON string.
        uniqueUsername <- c.downField("uniqueUsername").as[String]
      } yield {
        Session(uniqueUsername = uniqueUsername)
      }
    }
  }
  
}
