// Stand-in for HintCaseAssets (com.joanfuentes, not served here): hints show without animation.
package com.joanfuentes.hintcaseassets.shapeanimators

import com.joanfuentes.hintcase.ShapeAnimator

/**
 * Empty; nothing is animated.
 */
class RevealCircleShapeAnimator : ShapeAnimator()

class UnrevealCircleShapeAnimator : ShapeAnimator()
