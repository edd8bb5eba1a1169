/*
 * A stand-in for the Draletra Seed API server, which can't be had here. It answers only what this
 * library calls, from the commits held in stubs/commits.json; it is compiled with the tests only.
 */
package com.draletra.seed.stub

import akka.actor.ActorSystem
import akka.http.scaladsl.Http
import akka.http.scaladsl.model.{ ContentTypes, HttpEntity, StatusCodes }
import akka.http.scaladsl.server.Directives._
import akka.stream.ActorMaterializer
import com.draletra.seed.specification.definitions.CommitFile
import io.circe.{ Json, parser }
import io.circe.syntax._

import scala.concurrent.duration._
import scala.concurrent.{ Await, Future }
import scala.io.Source

object SeedServer {
  def start(port: Int)(implicit system: ActorSystem): Future[Http.ServerBinding] = {
    implicit val materializer: ActorMaterializer = ActorMaterializer()
    val data = Source.fromResource("commits.json", getClass.getClassLoader).mkString
    val commits = parser.decode[Vector[CommitFile]](data).fold(throw _, _.groupBy(_.commitId))
    def json(value: Json) = HttpEntity(ContentTypes.`application/json`, value.noSpaces)

    val route = get {
      path("v1" / "hello") {
        complete(json("Hello from the Draletra Seed stand-in".asJson))
      } ~
      path("v1" / "commit" / LongNumber / "files") { commitId =>
        parameterMultiMap { params =>
          commits.get(commitId) match {
            case None => complete(StatusCodes.NotFound)
            case Some(files) =>
              val ids = params.get("fileIds").map(_.map(_.toLong))
              val names = params.get("fileNames")
              complete(json(files.filter(f => ids.forall(_.contains(f.id)) && names.forall(_.contains(f.filename))).asJson))
          }
        }
      }
    }
    Http().bindAndHandle(route, "127.0.0.1", port)
  }

  /** Takes the port as its first argument (0 picks a free one) and prints the address it bound. */
  def main(args: Array[String]): Unit = {
    implicit val system: ActorSystem = ActorSystem("SeedServer")
    val binding = Await.result(start(args.headOption.fold(0)(_.toInt)), 30.seconds)
    println(s"Draletra Seed stand-in listening on http://127.0.0.1:${binding.localAddress.getPort}")
  }
}
