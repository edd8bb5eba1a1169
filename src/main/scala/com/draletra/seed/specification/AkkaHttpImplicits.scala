package com.draletra.seed.specification

import akka.http.scaladsl.model.{ HttpEntity, MediaTypes }
import akka.http.scaladsl.unmarshalling.Unmarshaller
import akka.http.scaladsl.util.FastFuture
import io.circe.Json

object AkkaHttpImplicits {
  /**
   * Reads an application/json entity as circe Json; a body that is not JSON fails the Future.
   */
  val structuredJsonEntityUnmarshaller: Unmarshaller[HttpEntity, Json] =
    Unmarshaller.stringUnmarshaller
      .forContentTypes(MediaTypes.`application/json`)
      .flatMap(_ => _ => body => io.circe.parser.parse(body).fold(FastFuture.failed, FastFuture.successful))
}
