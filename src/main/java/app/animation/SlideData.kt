/*
 * The toString labels the value Slide rather than SlideData and lists both fields.
 */
package app.animation

import face.control.a1_2

// 슬라이드 정보를 담는 데이터 클래스
data class SlideData(
    @JvmField val slideOffset: (Any?) -> Any?,
    @JvmField val animationSpec: a1_2
) {
    override fun toString(): String {
        return "Slide(slideOffset=$slideOffset, animationSpec=$animationSpec)"
    }
}
