/*
 * Makes the circe codecs for six java.time types available to the generated definitions. Each type
 * gets one decoder and one encoder, twelve values in all. Every value forwards to the member of
 * the same name on the object `definitions$` in the parent package, so no parsing or formatting
 * happens here. Any change to how dates or times look in JSON belongs in that object.
 */
package com.draletra.seed.specification
/**
 * Implicits in a package object are in scope for all code in package definitions. Case classes
 * here can therefore derive codecs for time-typed fields without importing anything.
 */
package object definitions {
  /**
   * The six decoders come first; each one's type argument matches the java.time type in its name.
   */
  implicit val guardrailDecodeInstant: _root_.io.circe.Decoder[_root_.java.time.Instant] =
    _root_.com.draletra.seed.specification.definitions$.guardrailDecodeInstant
  implicit val guardrailDecodeLocalDate: _root_.io.circe.Decoder[_root_.java.time.LocalDate] =
    _root_.com.draletra.seed.specification.definitions$.guardrailDecodeLocalDate
  implicit val guardrailDecodeLocalDateTime: _root_.io.circe.Decoder[_root_.java.time.LocalDateTime] =
    _root_.com.draletra.seed.specification.definitions$.guardrailDecodeLocalDateTime
  implicit val guardrailDecodeLocalTime: _root_.io.circe.Decoder[_root_.java.time.LocalTime] =
    _root_.com.draletra.seed.specification.definitions$.guardrailDecodeLocalTime
  implicit val guardrailDecodeOffsetDateTime: _root_.io.circe.Decoder[_root_.java.time.OffsetDateTime] =
    _root_.com.draletra.seed.specification.definitions$.guardrailDecodeOffsetDateTime
  implicit val guardrailDecodeZonedDateTime: _root_.io.circe.Decoder[_root_.java.time.ZonedDateTime] =
    _root_.com.draletra.seed.specification.definitions$.guardrailDecodeZonedDateTime
  /**
   * These six encoders mirror the decoders above, so a value that is encoded and then decoded uses
   * the same object's pair.
   */
  implicit val guardrailEncodeInstant: _root_.io.circe.Encoder[_root_.java.time.Instant] =
    _root_.com.draletra.seed.specification.definitions$.guardrailEncodeInstant
  implicit val guardrailEncodeLocalDate: _root_.io.circe.Encoder[_root_.java.time.LocalDate] =
    _root_.com.draletra.seed.specification.definitions$.guardrailEncodeLocalDate
  implicit val guardrailEncodeLocalDateTime: _root_.io.circe.Encoder[_root_.java.time.LocalDateTime] =
    _root_.com.draletra.seed.specification.definitions$.guardrailEncodeLocalDateTime
  implicit val guardrailEncodeLocalTime: _root_.io.circe.Encoder[_root_.java.time.LocalTime] =
    _root_.com.draletra.seed.specification.definitions$.guardrailEncodeLocalTime
  implicit val guardrailEncodeOffsetDateTime: _root_.io.circe.Encoder[_root_.java.time.OffsetDateTime] =
    _root_.com.draletra.seed.specification.definitions$.guardrailEncodeOffsetDateTime
  implicit val guardrailEncodeZonedDateTime: _root_.io.circe.Encoder[_root_.java.time.ZonedDateTime] =
    _root_.com.draletra.seed.specification.definitions$.guardrailEncodeZonedDateTime
}
