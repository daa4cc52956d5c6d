/*
 * Dashboard state; the no-arg constructor gives blank values and an empty, mutable widget list.
 */
package dashboard

data class Dashboard(
    val salutation: String,
    val weather: Weather,
    var widgets: List<Widget>
) {
    constructor() : this("", Weather(0, "", ""), arrayListOf())
}
