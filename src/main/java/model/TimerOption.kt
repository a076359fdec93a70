/*
 * A timer choice: its label and its countdown length in milliseconds.
 */
package model

class TimerOption(val name: String, val durationMillis: Long)
