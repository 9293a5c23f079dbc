/*
 * One question with its answer, in the language asked for.
 */
package br.com.brilero.domain.dto

class Faq(val question: String, val answer: String)
