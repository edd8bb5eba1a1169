/*
 * Drives the file client with a stub request function that records the outgoing request and
 * answers with a fixed response. This lets the tests check both the built URI and how each status
 * is decoded, without a network. Each call overwrites the recorded request.
 */
package com.draletra.seed.specification.file

import akka.actor.ActorSystem
import akka.http.scaladsl.model._
import akka.stream.{ ActorMaterializer, Materializer }
import com.draletra.seed.specification.definitions.CommitFile
import io.circe.syntax._
import org.junit.Assert._
import org.junit.{ After, Test }

import scala.concurrent.duration._
import scala.concurrent.{ Await, ExecutionContext, Future }

class FileClientTest {
  private implicit val system: ActorSystem = ActorSystem("FileClientTest")
  private implicit val materializer: Materializer = ActorMaterializer()
  private implicit val executionContext: ExecutionContext = system.dispatcher

  @After def shutdown(): Unit = Await.ready(system.terminate(), 10.seconds)

  private val file = CommitFile(3, None, 7, 1, "a b.scala", changed = true, ignored = false, "Scala")
  private var sent: Option[HttpRequest] = None

  private def call(answer: HttpResponse, fileIds: Option[Iterable[Long]] = None, fileNames: Option[Iterable[String]] = None) = {
    val client = FileClient.httpClient(request => { sent = Some(request); Future(answer) }, "http://seed.test")
    Await.result(client.commitCommitIdFiles(7, fileIds, fileNames).value, 10.seconds)
  }

  private def json(body: String) = HttpEntity(ContentTypes.`application/json`, body)

  @Test def okSendsRepeatedFilterKeysAndDecodesTheFiles(): Unit = {
    val result = call(HttpResponse(entity = json(Vector(file).asJson.noSpaces)), Some(List(1L, 2L)), Some(List("a b.scala")))
    assertEquals(Right(CommitCommitIdFilesResponse.OK(Vector(file))), result)
    // Each list value repeats its key, the space is form-encoded as +, and a trailing & follows
    // the last pair.
    assertEquals("http://seed.test/v1/commit/7/files?fileIds=1&fileIds=2&fileNames=a+b.scala&", sent.get.uri.toString)
    assertEquals(List("a b.scala"), sent.get.uri.query().getAll("fileNames"))
  }

  @Test def notFoundWithoutFiltersSendsNoArguments(): Unit = {
    assertEquals(Right(CommitCommitIdFilesResponse.NotFound), call(HttpResponse(StatusCodes.NotFound)))
    // With no filters the URI still ends in ?, so the raw query is empty rather than absent.
    assertEquals(Some(""), sent.get.uri.rawQueryString)
  }

  @Test def otherStatusIsHandedBackUnread(): Unit =
    assertEquals(Some(StatusCodes.InternalServerError), call(HttpResponse(StatusCodes.InternalServerError)).left.toOption.flatMap(_.right.toOption).map(_.status))

  @Test def bodyThatIsNotFilesGivesLeftLeft(): Unit = {
    assertTrue(call(HttpResponse(entity = json("not json"))).left.exists(_.isLeft))
    // Valid JSON of the wrong shape fails as well: here an object stands where a list of files is
    // expected.
    assertTrue(call(HttpResponse(entity = json("""{"id":3}"""))).left.exists(_.isLeft))
  }
}
