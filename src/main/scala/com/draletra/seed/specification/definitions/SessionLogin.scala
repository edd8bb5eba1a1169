/*
 * A login request with an email and a password, plus circe codecs for it. The encoder writes both
 * fields as JSON strings, then drops any key listed in readOnlyKeys; the decoder needs both fields
 * to be present and to be strings.
 */
package com.draletra.seed.specification.definitions
import io.circe.syntax._
case class SessionLogin(email: String, password: String)
object SessionLogin {
  implicit val encodeSessionLogin: _root_.io.circe.ObjectEncoder[SessionLogin] = {
    // This set is empty, so the filter below removes nothing and both keys are always sent.
    val readOnlyKeys = Set[String]()
    new _root_.io.circe.ObjectEncoder[SessionLogin] {
      final def encodeObject(a: SessionLogin): _root_.io.circe.JsonObject =
        _root_.io.circe.JsonObject.fromIterable(
          Vector(("email", a.email.asJson), ("password", a.password.asJson))
        )
    }.mapJsonObject(_.filterKeys(key => !readOnlyKeys.contains(key))) // read-only properties are not sent
  }

  implicit val decodeSessionLogin: _root_.io.circe.Decoder[SessionLogin] =
    new _root_.io.circe.Decoder[SessionLogin] {
      final def apply(c: _root_.io.circe.HCursor): _root_.io.circe.Decoder.Result[SessionLogin] =
        // Decoding stops at the first failure, so a missing "email" is the error reported and
        // "password" is never read.
        for {
          email <- c.downField("email").as[String]
          password <- c.downField("password").as[String]
        } yield SessionLogin(email, password)
    }

}
