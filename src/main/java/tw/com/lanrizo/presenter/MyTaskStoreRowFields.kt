@file:JvmName("MyTaskStoreRowFields")
package tw.com.lanrizo.presenter

import tw.com.lanrizo.model.BookState
import tw.com.lanrizo.model.HomeItem

/*
 * The store presenter fills a product row (BookState) through one setter call per field,
 * bookModel.title(value); viewType sets the row kind and position the sort key (index).
 */
fun BookState.viewType(value: Int) { kind = value }
fun BookState.position(value: Int) { index = value }
fun BookState.fontSize(value: Int) { fontSize = value }
fun BookState.title(value: String) { title = value }
fun BookState.author(value: String) { author = value }
fun BookState.coverUrl(value: String) { coverUrl = value }
fun BookState.summary(value: String) { summary = value }
fun BookState.language(value: String) { language = value }
fun BookState.price(value: String) { price = value }
fun BookState.discount(value: String) { discount = value }
fun BookState.rating(value: String) { rating = value }
fun BookState.pageCount(value: Int) { pageCount = value }
fun BookState.footer(value: String) { footer = value }
fun BookState.progress(value: Int) { progress = value }
fun BookState.note(value: String) { note = value }
fun BookState.lastRead(value: Int) { lastRead = value }
fun BookState.duration(value: Int) { duration = value }
fun BookState.finished(value: Boolean) { finished = value }
fun BookState.chapter(value: HomeItem) { chapter = value }
