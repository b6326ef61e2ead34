package tw.com.lanrizo.presenter

import android.view.View
import android.widget.*
import tw.com.lanrizo.model.StyleConfig
import tw.com.lanrizo.view.ViewMatchmakingDetailActivity

/*
 * Java-style getters and setters some files call on Kotlin rows and holders, reading and writing
 * the properties of those names.
 */
fun ViewMatchmakingDetailActivity.getBusinessType(): String = businessType
fun ViewMatchmakingDetailActivity.getMatchmakingId(): Int = matchmakingId
// A studio pair row keeps the counts and codes of its studios as text
fun StyleConfig.getCellHeight(): String = cellHeight.toString()
fun StyleConfig.getCellWidth(): String = cellWidth.toString()
fun StyleConfig.getColumns(): String = columns.toString()
fun StyleConfig.getDepth(): String = depth.toString()
fun StyleConfig.getDescription(): String = description
fun StyleConfig.getDetail(): String = detail
fun StyleConfig.getFooterText(): String = footerText
fun StyleConfig.getLineCount(): String = lineCount.toString()
fun StyleConfig.getMessage(): String = message
fun StyleConfig.getNote(): String = note
fun StyleConfig.getRows(): String = rows.toString()
fun StyleConfig.getStatus(): String = status
fun StyleConfig.getStyle(): Int = style
fun StyleConfig.getSubheading(): String = subheading
fun StyleConfig.getSubtitle(): String = subtitle
fun StyleConfig.getTagline(): String = tagline
fun StyleConfig.getTitle(): String = title
fun StyleConfig.getWeight(): Float = weight
