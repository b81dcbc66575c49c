/*
 * Contract for objects that expose a key string and a value string.
 */
package garmevex

interface StringSource {
    fun getKey(): String
    fun getValue(): String
}
