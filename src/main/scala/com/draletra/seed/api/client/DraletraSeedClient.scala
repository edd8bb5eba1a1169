package com.draletra.seed.api.client

import java.net.URL

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.stream.ActorMaterializer
import com.draletra.seed.specification.file.FileClient

class DraletraSeedClient(url: URL)(implicit system: ActorSystem) {

  private implicit val materializer = ActorMaterializer()
  private implicit val executionContext = system.dispatcher
  private implicit val clientRequestToResponse: akka.http.scaladsl.model.HttpRequest => scala.concurrent.Future[akka.http.scaladsl.model.HttpResponse] = Http().singleRequest(_)

  /**
   * Created on first access, not at construction.
   */
  lazy val file = FileClient(url.toString)
}

object DraletraSeedClient {
  /**
   * Without an implicit ActorSystem in scope, each call starts a new one.
   */
  def apply(url: URL)(implicit system: ActorSystem = ActorSystem("DraletraSeedClient")): DraletraSeedClient = {
    new DraletraSeedClient(url)
  }
}
