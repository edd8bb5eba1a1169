/*
 * A typed Akka HTTP client for one endpoint, GET /v1/hello, whose results are wrapped in cats
 * EitherT over Future. makeRequest marshals the request, the implicitly supplied
 * request-to-response function sends it, and a 200 body is decoded as a JSON string into
 * HelloResponse.OK. The left side keeps failures apart: Left(Left(throwable)) holds marshalling,
 * transport or decoding exceptions, and Left(Right(response)) holds a response with any status
 * other than 200.
 */
package com.draletra.seed.specification.hello

import akka.http.scaladsl.model._
import akka.stream.Materializer
import scala.concurrent.ExecutionContext
import scala.concurrent.Future
import akka.http.scaladsl.unmarshalling._
import akka.http.scaladsl.marshalling.Marshal
import akka.http.scaladsl.marshalling.ToEntityMarshaller
import cats.data.EitherT
import cats.implicits._
import com.draletra.seed.specification.AkkaHttpImplicits._
import akka.http.scaladsl.util.FastFuture
object HelloClient {

  /**
   * The two factories differ only in whether the request function is taken implicitly or passed as
   * the first argument.
   */
  def apply(host: String = "http://sample-service.staging.example")(implicit httpClient: HttpRequest => Future[HttpResponse], ec: ExecutionContext, mat: Materializer): HelloClient = new HelloClient(host)(httpClient, ec, mat)

  def httpClient(httpClient: HttpRequest => Future[HttpResponse], host: String = "http://sample-service.staging.example")(implicit ec: ExecutionContext, mat: Materializer): HelloClient = new HelloClient(host)(httpClient, ec, mat)
}

class HelloClient(host: String = "http://sample-service.staging.example")(implicit httpClient: HttpRequest => Future[HttpResponse], ec: ExecutionContext, mat: Materializer) {

  val basePath: String = "/v1"

  /**
   * A marshalling failure becomes Left(Left(exception)), so it shares the error channel with
   * transport failures, and the request is never built or sent.
   */
  private[this] def makeRequest[T: ToEntityMarshaller](method: HttpMethod, uri: Uri, headers: scala.collection.immutable.Seq[HttpHeader], entity: T, protocol: HttpProtocol): EitherT[Future, Either[Throwable, HttpResponse], HttpRequest] = {
    EitherT {
      Marshal(entity).to[RequestEntity].map[Either[Either[Throwable, HttpResponse], HttpRequest]] { requestEntity =>
        Right(HttpRequest(method = method, uri = uri, headers = headers, entity = requestEntity, protocol = protocol))
      }.recover {
        case exception =>
          Left(Left(exception))
      }
    }
  }

  val helloOKDecoder: akka.http.scaladsl.unmarshalling.Unmarshaller[akka.http.scaladsl.model.HttpEntity, String] = {
    structuredJsonEntityUnmarshaller flatMap { implicit ec => implicit mat => json =>
      import io.circe.Decoder._
      // A body that is not a JSON string fails the Future, and the recover in hello then turns
      // that failure into Left(Left(exception)).
      _root_.io.circe.Decoder[String].decodeJson(json).fold(fa = FastFuture.failed, FastFuture.successful)
    }
  }

  def hello(headers: List[HttpHeader] = Nil): EitherT[Future, Either[Throwable, HttpResponse], HelloResponse] = {

    // No operation-specific optional headers; only the caller's headers are sent
    val allHeaders: List[HttpHeader] = headers ++ Seq[Option[HttpHeader]]().flatten
    makeRequest(method = HttpMethods.GET, uri = Uri(s"$host$basePath/hello"), headers = allHeaders, entity = HttpEntity.Empty, protocol = HttpProtocols.`HTTP/1.1`).flatMap {
      request =>
        EitherT {
          httpClient(request).flatMap[Either[Either[Throwable, HttpResponse], HelloResponse]] { resp =>
            // Only an exact 200 OK is decoded; a 201 or a 404, for example, is returned as
            // Left(Right(resp)) with its entity left unread.
            resp.status match {
              case StatusCodes.OK =>
                Unmarshal(resp.entity).to[String](helloOKDecoder, implicitly, implicitly).map { entity =>
                  Right(HelloResponse.OK(entity))
                }
              case _ =>
                FastFuture.successful(Left(Right(resp)))
            }
          }.recover {
            case exception: Throwable =>
              Left(Left(exception))
          }
        }
    }
  }
}

sealed abstract class HelloResponse {

  /**
   * The match is exhaustive because OK is the only subclass, so fold always calls handleOK.
   */
  def fold[A](handleOK: (String) => A): A = {
    this match {
      case HelloResponse.OK(value) =>
        handleOK(value)
    }
  }
}

object HelloResponse {

  case class OK(value: String) extends HelloResponse
}
