package com.draletra.seed.specification.file

import com.draletra.seed.specification.Implicits._
import com.draletra.seed.specification.Implicits.AddArg._
import com.draletra.seed.specification.Implicits.Show._
import com.draletra.seed.specification.AkkaHttpImplicits._
import com.draletra.seed.specification.definitions.CommitFile
import akka.http.scaladsl.marshalling.{ Marshal, ToEntityMarshaller }
import akka.http.scaladsl.model._
import akka.http.scaladsl.unmarshalling._
import akka.http.scaladsl.util.FastFuture
import cats.data.EitherT
import cats.implicits._
import io.circe.Decoder
import scala.concurrent.{ ExecutionContext, Future }

/**
 * Rest client for file
 * All requests are made relative to the given host, as set in the constructor.
 * @param host Required host to be used relative to the base path.
 * @param httpClient Function to perform http requests
 * @param ec ExecutionContext to attach handlers to responses and map them
 * @param mat Materializer is needed to unmarshall responses
 */
object FileClient {
  def apply(host: String = "http://api-host.example")(implicit httpClient: HttpRequest => Future[HttpResponse], ec: ExecutionContext, mat: akka.stream.Materializer): FileClient =
    new FileClient(host)(httpClient, ec, mat)
  /**
   * The same as apply, but the HTTP function is passed explicitly instead of being found
   * implicitly.
   */
  def httpClient(httpClient: HttpRequest => Future[HttpResponse], host: String = "http://api-host.example")(implicit ec: ExecutionContext, mat: akka.stream.Materializer): FileClient =
    new FileClient(host)(httpClient, ec, mat)
}
class FileClient(host: String = "http://api-host.example")(implicit httpClient: HttpRequest => Future[HttpResponse], ec: ExecutionContext, mat: akka.stream.Materializer) {
  val basePath: String = "/v1"

  private[this] def makeRequest[T: ToEntityMarshaller](method: HttpMethod, uri: Uri, headers: scala.collection.immutable.Seq[HttpHeader], entity: T, protocol: HttpProtocol): EitherT[Future, Either[Throwable, HttpResponse], HttpRequest] =
    // A marshalling failure is turned into Left(Left(t)), the same error shape the request itself
    // uses, so callers see one error type.
    EitherT(Marshal(entity).to[RequestEntity].map[Either[Either[Throwable, HttpResponse], HttpRequest]] { requestEntity =>
      Right(HttpRequest(method = method, uri = uri, headers = headers, entity = requestEntity, protocol = protocol))
    }(ec).recover {
      case t => Left(Left(t))
    }(ec))

  // Decodes the JSON body of a successful response into the commit files
  val commitCommitIdFilesOKDecoder: Unmarshaller[HttpEntity, Vector[CommitFile]] =
    // A decoding error becomes a failed Future, which the request's recover turns into
    // Left(Left(error)).
    structuredJsonEntityUnmarshaller.flatMap(_ => _ => json => Decoder[Vector[CommitFile]].decodeJson(json).fold(FastFuture.failed, FastFuture.successful))

  /**
   * Get files for a commit
   *
   * @param commitId id of the commit
   * @param fileIds ids of the commit files
   * @param fileNames names of the commit files
   */
  def commitCommitIdFiles(commitId: Long, fileIds: Option[Iterable[Long]] = None, fileNames: Option[Iterable[String]] = None, headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], CommitCommitIdFilesResponse] = {
    val allHeaders = headers ++ scala.collection.immutable.Seq[Option[HttpHeader]]().flatten
    makeRequest(method = HttpMethods.GET, uri = Uri(host + basePath + "/commit/" + Formatter.addPath(commitId) + "/files" + "?" + Formatter.addArg("fileIds", fileIds) + Formatter.addArg("fileNames", fileNames)),
      headers = allHeaders, entity = HttpEntity.Empty, protocol = HttpProtocols.`HTTP/1.1`).flatMap { request =>
      EitherT(httpClient(request).flatMap { resp =>
        resp.status match {
          case StatusCodes.OK =>
            Unmarshal(resp.entity).to[Vector[CommitFile]](commitCommitIdFilesOKDecoder, implicitly, implicitly).map(x => Right(CommitCommitIdFilesResponse.OK(x)))
          case StatusCodes.NotFound =>
            // Akka HTTP needs every response entity consumed or discarded; leaving a 404 body
            // unread can stall the pooled connection.
            resp.discardEntityBytes().future.map(_ => Right(CommitCommitIdFilesResponse.NotFound))
          case _ =>
            // Any other status is handed back unread as Left(Right(resp)), so the caller must
            // consume or discard its entity.
            FastFuture.successful(Left(Right(resp)))
        }
      }(ec).recover {
        // This also catches JSON decoding failures from the OK branch, so every exception ends up
        // as Left(Left(t)) rather than a failed Future.
        case t: Throwable => Left(Left(t))
      }(ec))
    }
  }
}

sealed abstract class CommitCommitIdFilesResponse {
  /**
   * Exhaustive over the sealed subtypes; handleNotFound is by-name and runs only for NotFound.
   */
  def fold[A](handleOK: Vector[CommitFile] => A, handleNotFound: => A): A = this match {
    case x: CommitCommitIdFilesResponse.OK =>
      handleOK(x.value)
    case CommitCommitIdFilesResponse.NotFound =>
      handleNotFound
  }
}

object CommitCommitIdFilesResponse {
  case class OK(value: Vector[CommitFile]) extends CommitCommitIdFilesResponse
  case object NotFound extends CommitCommitIdFilesResponse
}
