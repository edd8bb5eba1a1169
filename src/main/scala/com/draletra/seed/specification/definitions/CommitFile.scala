/*
 * Models one file entry of a commit and converts it to and from a JSON object with circe, using
 * the same keys in both directions, including the literal key "fileUniqueId?". The encoder builds
 * all eight fields and then removes any key listed as read-only.
 */
package com.draletra.seed.specification.definitions

import io.circe.syntax._
import io.circe._

case class CommitFile(id: Long,
                      `fileUniqueId?`: scala.Option[Long] = None,
                      commitId: Long,
                      projectId: Long,
                      filename: String,
                      changed: Boolean,
                      ignored: Boolean,
                      language: String)

object CommitFile {

  implicit val encodeCommitFile: ObjectEncoder[CommitFile] = {
    // This set is empty, so the filter below removes nothing and every key is written.
    val readOnlyKeys = Set[String]()
    new ObjectEncoder[CommitFile] {
      final def encodeObject(a: CommitFile): JsonObject =
        JsonObject.fromIterable(
          Vector(
            ("id", a.id.asJson),
            ("fileUniqueId?", a.`fileUniqueId?`.asJson),
            ("commitId", a.commitId.asJson),
            ("projectId", a.projectId.asJson),
            ("filename", a.filename.asJson),
            ("changed", a.changed.asJson),
            ("ignored", a.ignored.asJson),
            ("language", a.language.asJson)
          )
        )
    }.mapJsonObject(_.filterKeys(key => !(readOnlyKeys contains key)))
  }
  implicit val decodeCommitFile: Decoder[CommitFile] = new Decoder[CommitFile] {
    final def apply(c: HCursor): Decoder.Result[CommitFile] =
      // Each step returns an Either, so decoding stops at the first missing or mistyped field and
      // reports that failure.
      for {
        id <- c.downField("id").as[Long]
        // Because this field is read as an Option, an absent key or a JSON null gives None rather
        // than an error.
        fileUniqueId <- c.downField("fileUniqueId?").as[scala.Option[Long]]
        commitId <- c.downField("commitId").as[Long]
        projectId <- c.downField("projectId").as[Long]
        filename <- c.downField("filename").as[String]
        changed <- c.downField("changed").as[Boolean]
        ignored <- c.downField("ignored").as[Boolean]
        language <- c.downField("language").as[String]
      } yield
        CommitFile(
          id = id,
          `fileUniqueId?` = fileUniqueId,
          commitId = commitId,
          projectId = projectId,
          filename = filename,
          changed = changed,
          ignored = ignored,
          language = language
        )
  }
}
