/*
 * Parses dashboard JSON with Moshi, maps it with DashboardMapper and checks the widgets. There is
 * one per known WidgetTypeJson in definition order, unknown kinds are dropped, and orders descend
 * with position. A second test mixes mapped widgets with a locally built one. It checks that
 * DashboardWidgetOrderRepository.sort puts the heaviest first and marks only the last one.
 */
package com.mitanix.feature_dashboard

import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.repository.DashboardWidgetOrderRepository
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.data.json.response.GetDashboardResponseJson
import com.squareup.moshi.Moshi
import mapper.DashboardMapper
import org.junit.Assert.assertEquals
import org.junit.Test

class DashboardDefinitionTest {

    @Test
    fun definitionWithEveryWidgetTypeMapsToOrderedWidgets() {
        // One HORIZONTAL widget per enum value, so adding a value to WidgetTypeJson extends the
        // test without edits.
        val widgets = WidgetTypeJson.values().joinToString(",") { """{"name":"${it.name}","layout":"HORIZONTAL"}""" }
        val body = """{"dashboard":{"salutation":"Hello","weather":{"temperature":21,"text":"Sunny","url":"u"},
            "widgets":[$widgets,{"name":"UNKNOWN_KIND","layout":"GROUPED"}]}}"""

        val json = Moshi.Builder().build().adapter(GetDashboardResponseJson::class.java).fromJson(body)!!
        val dashboard = DashboardMapper.convert(json.dashboard)

        assertEquals("Hello", dashboard.salutation)
        assertEquals(21, dashboard.weather.temperature)
        // the unknown kind is dropped; every known kind keeps its place and its own view type
        assertEquals(WidgetTypeJson.values().toList(), dashboard.widgets.map { it.name })
        // Each widget's name ordinal equals its position, so the list follows enum order exactly.
        assertEquals(WidgetTypeJson.values().indices.toList(), dashboard.widgets.map { it.name.ordinal })
        assertEquals(setOf(WidgetLayoutJson.HORIZONTAL), dashboard.widgets.map { it.layout }.toSet())
        // the first widget weighs most, so descending order keeps the definition's order
        assertEquals(dashboard.widgets.sortedByDescending { it.order }, dashboard.widgets)
    }

    @Test
    fun widgetsAreShownHeaviestFirstAndTheLastIsMarked() {
        val body = """{"dashboard":{"widgets":[{"name":"EVENTS","layout":"HORIZONTAL"},{"name":"NEWS","layout":"GROUPED"}]}}"""
        val widgets = DashboardMapper.convert(
            Moshi.Builder().build().adapter(GetDashboardResponseJson::class.java).fromJson(body)!!.dashboard
        ).widgets
        // Its order is Int.MAX_VALUE / 2, that is 1073741823, which the expected result places
        // above both mapped widgets.
        val local = dashboard.Widget(WidgetTypeJson.MESSAGE, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE / 2)

        // Reversed, the input is MESSAGE, NEWS, EVENTS, so the expected MESSAGE, EVENTS, NEWS can
        // only come from sorting by order.
        val shown = DashboardWidgetOrderRepository().sort((widgets + local).reversed().map { "content" to it })

        assertEquals(listOf(WidgetTypeJson.MESSAGE, WidgetTypeJson.EVENTS, WidgetTypeJson.NEWS), shown.map { it.second.name })
        assertEquals(listOf(false, false, true), shown.map { it.second.isLast })
    }
}
