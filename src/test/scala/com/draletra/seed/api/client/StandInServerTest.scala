package com.draletra.seed.api.client

import java.net.{ ServerSocket, URL }

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model.{ HttpRequest, HttpResponse }
import akka.stream.{ ActorMaterializer, Materializer }
import com.draletra.seed.specification.file.CommitCommitIdFilesResponse
import com.draletra.seed.specification.hello.{ HelloClient, HelloResponse }
import com.draletra.seed.stub.SeedServer
import org.junit.Assert._
import org.junit.{ After, Test }

import scala.concurrent.duration._
import scala.concurrent.{ Await, ExecutionContext, Future }

/** The clients as a user joins them, against the stand-in server of stubs/ on a free port. */
class StandInServerTest {
  private implicit val system: ActorSystem = ActorSystem("StandInServerTest")
  private implicit val materializer: Materializer = ActorMaterializer()
  private implicit val executionContext: ExecutionContext = system.dispatcher
  /**
   * Port 0 lets the OS choose a free port, and the bound port is read back for the URL.
   */
  private val binding = Await.result(SeedServer.start(0), 30.seconds)
  private val url = s"http://127.0.0.1:${binding.localAddress.getPort}"

  @After def shutdown(): Unit =
    Await.ready(binding.unbind().flatMap(_ => Http().shutdownAllConnectionPools()).flatMap(_ => system.terminate()), 30.seconds)

  private def files(serverUrl: String, commitId: Long, fileIds: Option[Iterable[Long]] = None, fileNames: Option[Iterable[String]] = None) =
    Await.result(DraletraSeedClient(new URL(serverUrl)).file.commitCommitIdFiles(commitId, fileIds, fileNames).value, 30.seconds)

  private def ids(fileIds: Option[Iterable[Long]] = None, fileNames: Option[Iterable[String]] = None) =
    // Turns an OK response into its file ids and NotFound into Nil, always for commit 7.
    files(url, 7, fileIds, fileNames).map(_.fold(_.map(_.id).toList, Nil))

  @Test def fileFetchesACommitsFilesFilteredByIdsOrNames(): Unit = {
    assertEquals(Right(List(1L, 2L, 3L)), ids())
    assertEquals(Right(List(1L, 3L)), ids(fileIds = Some(List(1L, 3L))))
    assertEquals(Right(List(3L)), ids(fileNames = Some(List("docs/user guide.md"))))
  }

  @Test def fileGivesNotFoundForAnUnknownCommit(): Unit =
    assertEquals(Right(CommitCommitIdFilesResponse.NotFound), files(url, 99))

  @Test def helloReturnsTheGreeting(): Unit = {
    implicit val httpClient: HttpRequest => Future[HttpResponse] = Http().singleRequest(_)
    assertEquals(Right(HelloResponse.OK("Hello from the Draletra Seed stand-in")), Await.result(HelloClient(url).hello().value, 30.seconds))
  }

  @Test def aUrlWhereNothingListensGivesLeftLeft(): Unit = {
    // Binding and then closing a socket leaves a port with most likely no listener, so the request
    // cannot connect and the result is Left(Left).
    val socket = new ServerSocket(0)
    val port = socket.getLocalPort
    socket.close()
    assertTrue(files(s"http://127.0.0.1:$port", 7).left.exists(_.isLeft))
  }
}
