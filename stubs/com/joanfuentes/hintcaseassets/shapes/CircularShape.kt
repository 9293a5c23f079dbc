// Stand-in for HintCaseAssets (com.joanfuentes, not served here): shapes are not drawn.
package com.joanfuentes.hintcaseassets.shapes

/**
 * Empty; draws nothing.
 */
class CircularShape : com.joanfuentes.hintcase.Shape()
