/*
 * Renders request values as URL text through two type classes. Show turns one value into a string.
 * AddArg is derived from Show and lifted over Iterable and Option, and turns a key and value into
 * query pairs that each end in &. Formatter is the entry point: it encodes path segments with Show
 * and query arguments with AddArg.
 */
package com.draletra.seed.specification

import java.net.URLEncoder

/**
 * Turns request values into URL text: path segments and repeated query arguments.
 */
object Implicits {
  abstract class Show[T] {
    def show(value: T): String
  }
  object Show {
    def build[T](f: T => String): Show[T] = new Show[T] {
      def show(value: T): String = f(value)
    }
    implicit val showString: Show[String] = build(identity)
    implicit val showLong: Show[Long] = build(_.toString)
  }

  abstract class AddArg[T] {
    def addArg(key: String, value: T): String
  }
  object AddArg {
    def build[T](f: (String, T) => String): AddArg[T] = new AddArg[T] {
      def addArg(key: String, value: T): String = f(key, value)
    }
    // Each value is written as its own key=value& pair, so a list repeats its key.
    implicit def addArgShow[T](implicit ev: Show[T]): AddArg[T] =
      build((key, value) => s"${Formatter.urlEncode(key)}=${Formatter.urlEncode(ev.show(value))}&")
    implicit def addArgIterable[T](implicit ev: AddArg[T]): AddArg[Iterable[T]] =
      // For example, key fileIds with List(1, 2) gives fileIds=1&fileIds=2&, and an empty list
      // gives nothing.
      build((key, values) => values.map(ev.addArg(key, _)).mkString)
    implicit def addArgOption[T](implicit ev: AddArg[T]): AddArg[Option[T]] =
      // None writes nothing, so an absent filter adds no query argument.
      build((key, value) => value.fold("")(ev.addArg(key, _)))
  }

  object Formatter {
    /**
     * This is form encoding, so a space becomes + and "a b.scala" is written a+b.scala.
     */
    def urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8")
    def addPath[T](value: T)(implicit ev: Show[T]): String = urlEncode(ev.show(value))
    def addArg[T](key: String, value: T)(implicit ev: AddArg[T]): String = ev.addArg(key, value)
  }
}
