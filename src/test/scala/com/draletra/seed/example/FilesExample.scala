/*
 * A command-line client that lists a commit's files, optionally filtered by name, then fetches the
 * greeting and prints each outcome. Both clients share one actor system and the implicit
 * singleRequest function. The finally block closes the connection pools before it terminates the
 * system, so shutdown also runs when a request throws.
 */
package com.draletra.seed.example

import java.net.URL

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model.{ HttpRequest, HttpResponse }
import akka.stream.{ ActorMaterializer, Materializer }
import com.draletra.seed.api.client.DraletraSeedClient
import com.draletra.seed.specification.hello.HelloClient

import scala.concurrent.duration._
import scala.concurrent.{ Await, ExecutionContext, Future }

/** Usage: FilesExample SERVER_URL COMMIT_ID [FILE_NAME ...] */
object FilesExample {
  def main(args: Array[String]): Unit = {
    val url = args(0)
    val commitId = args(1).toLong
    val fileNames = args.drop(2).toList
    implicit val system: ActorSystem = ActorSystem("FilesExample")
    implicit val materializer: Materializer = ActorMaterializer()
    implicit val executionContext: ExecutionContext = system.dispatcher
    implicit val httpClient: HttpRequest => Future[HttpResponse] = Http().singleRequest(_)
    try {
      val files = DraletraSeedClient(new URL(url)).file
        .commitCommitIdFiles(commitId, fileNames = if (fileNames.isEmpty) None else Some(fileNames))
      // Right holds a decoded response, Left(Right) a response whose status the client does not
      // handle, and Left(Left) a failed request or undecodable body.
      Await.result(files.value, 30.seconds) match {
        case Right(response) => response.fold(_.foreach(println), println(s"commit $commitId not found"))
        case Left(Right(response)) => println(s"unexpected status ${response.status}")
        case Left(Left(error)) => println(s"request failed: $error")
      }
      Await.result(HelloClient(url).hello().value, 30.seconds) match {
        case Right(hello) => hello.fold(greeting => println(greeting))
        case Left(error) => println(s"hello failed: $error")
      }
    } finally Await.ready(Http().shutdownAllConnectionPools().flatMap(_ => system.terminate()), 30.seconds)
  }
}
