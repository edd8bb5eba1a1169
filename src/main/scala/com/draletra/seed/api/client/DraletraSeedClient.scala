/*
 * Builds an HTTP client for one base URL, drawing its dispatcher and stream materializer from an
 * ActorSystem and sending each request through Akka HTTP's singleRequest; the file sub-client is
 * built lazily from the URL's string form.
 */
package com.draletra.seed.api.client

import java.net.URL

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model.{ HttpRequest, HttpResponse }
import akka.stream.ActorMaterializer
import com.draletra.seed.specification.file.FileClient

import scala.concurrent.Future

class DraletraSeedClient(url: URL)(implicit system: ActorSystem) {

  private implicit val materializer = ActorMaterializer()
  private implicit val executionContext = system.dispatcher
  private implicit val clientRequestToResponse: HttpRequest => Future[HttpResponse] = Http().singleRequest(_)

  lazy val file = FileClient(url.toString)
}

object DraletraSeedClient {
  /**
   * When no implicit ActorSystem is in scope, each call starts a new system named
   * DraletraSeedClient.
   */
  def apply(url: URL)(implicit system: ActorSystem = ActorSystem("DraletraSeedClient")): DraletraSeedClient = {
    new DraletraSeedClient(url)
  }
}
