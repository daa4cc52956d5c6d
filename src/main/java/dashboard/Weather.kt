/*
 * The weather held by Dashboard: an integer temperature plus text and url strings.
 */
package dashboard

data class Weather(
    val temperature: Int,
    val text: String,
    val url: String
)
