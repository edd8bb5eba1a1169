/*
 * Tests the hello client with a stub request function that asserts the exact URI and returns a
 * fixed response. An OK response with a JSON string body decodes to the greeting. Any other status
 * is handed back undecoded on the Left(Right) side.
 */
package com.draletra.seed.specification.hello

import akka.actor.ActorSystem
import akka.http.scaladsl.model._
import akka.stream.{ ActorMaterializer, Materializer }
import org.junit.Assert._
import org.junit.{ After, Test }

import scala.concurrent.duration._
import scala.concurrent.{ Await, ExecutionContext, Future }

class HelloClientTest {
  private implicit val system: ActorSystem = ActorSystem("HelloClientTest")
  private implicit val materializer: Materializer = ActorMaterializer()
  private implicit val executionContext: ExecutionContext = system.dispatcher

  @After def shutdown(): Unit = Await.ready(system.terminate(), 10.seconds)

  private def call(answer: HttpResponse) = {
    val client = HelloClient.httpClient(request => {
      assertEquals("http://seed.test/v1/hello", request.uri.toString)
      Future.successful(answer)
    }, "http://seed.test")
    Await.result(client.hello().value, 10.seconds)
  }

  @Test def okDecodesTheGreeting(): Unit =
    assertEquals(Right(HelloResponse.OK("Hello")), call(HttpResponse(entity = HttpEntity(ContentTypes.`application/json`, "\"Hello\""))))

  @Test def otherStatusIsHandedBack(): Unit =
    // The 503 response is never decoded, and its status is read from the Left(Right) side.
    assertEquals(Some(StatusCodes.ServiceUnavailable), call(HttpResponse(StatusCodes.ServiceUnavailable)).left.toOption.flatMap(_.right.toOption).map(_.status))
}
