/*
 * Packs many small two-argument functions into one class, where the id fixed at construction picks
 * the branch of invoke that runs on every call. Each branch casts p1 and p2 to the types it
 * expects. It then runs a composable, returns Unit, or returns a field of p2 or an array built
 * from its fields. A cast to the wrong type throws ClassCastException, and any id outside 0 to 28
 * goes to the else branch.
 */
package app.camera.ui

import android.webkit.GeolocationPermissions
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.main.CameraRecordingContent
import app.settings.SettingsRow
import com.jh.hct.R
import java.util.ArrayList
import java.util.concurrent.CancellationException

class ContentLambdas(private val id: Int) : (Any?, Any?) -> Any? {

  /**
   * The first argument is ignored; ContentLambdas(7, 3) behaves like ContentLambdas(3).
   */
  constructor(unused: Int, id: Int) : this(id)

  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (id) {
      0 -> {
        Image(painter = painterResource(id = R.mipmap.camera_take),
            contentDescription = "")
        return Unit
      }
      1 -> {
        CameraRecordingContent()
        return Unit
      }
      2 -> {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
          CameraRecordingContent()
        }
        return Unit
      }
      3 -> {
        app.ui.widget.ProgressIndicators.Linear {
          Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            CameraRecordingContent()
          }
        }
        return Unit
      }
      4 -> {
        CameraRecordingContent()
        return Unit
      }
      5 -> {
        SettingsRow()
        return Unit
      }
      6 -> {
        android.support.v4.media.session.a_2.j()
        return Unit
      }
      7 -> {
        app.camera.util.CameraHelper.PermissionsScreen()
        return Unit
      }
      8 -> {
        de.UiHelper.RenderBottomBar()
        return Unit
      }
      9 -> {
        // Ids 9, 11 and 12 do nothing and return Unit.
        return Unit
      }
      10 -> {
        val msg = p1 as o6.j0_2
        val e = p2 as Throwable?
        val cancellationException = e ?: CancellationException("DataStore scope was cancelled before updateData could complete")
        msg.b.N(wf.o_2(cancellationException, false))
        return Unit
      }
      11 -> {
        return Unit
      }
      12 -> {
        return Unit
      }
      13 -> {
        val origin = p1 as String?
        val callback = p2 as GeolocationPermissions.Callback?
        if (callback != null) {
            // Grants geolocation access to the origin (allow true) without remembering the choice
            // (retain false); a null callback means nothing is granted and Unit is still returned.
            callback.invoke(origin, true, false)
        }
        return Unit
      }
      14 -> {
        val result = p2 as q1.m1_2
        return result.f()
      }
      15 -> {
        val holder = p2 as r2.k2_2
        return (holder.d.g as androidx.compose.runtime.y2_2).getValue() as r2.l2_2
      }
      16 -> {
        val ease = p2 as t2.s_2
        return ease.a.d() as Float
      }
      17 -> {
        val scope = p1 as i3.b_2
        val pair = p2 as w4.f_2
        return of.a_2.j(arrayOf<Any?>(pair.b, w4.a0_2.a(pair.a, w4.a0_2.a, scope)))
      }
      18 -> {
        val latitude = p2 as h5.l_2
        return latitude.a
      }
      19 -> {
        val point = p2 as h5.p_2
        return of.a_2.j(arrayOf<Float>(point.a, point.b))
      }
      20 -> {
        val scope = p1 as i3.b_2
        val range = p2 as h5.q_2
        val start = range.a
        val end = range.b
        // The two ends of the range are converted separately with the same scope and returned as a
        // two-element array, start first.
        return of.a_2.j(arrayOf<Any?>(w4.a0_2.a(j5.o_2(start), w4.a0_2.v, scope),     w4.a0_2.a(j5.o_2(end), w4.a0_2.v, scope))
        )
      }
      21 -> {
        val flag = p2 as a5.k_2
        return flag.a
      }
      22 -> {
        val scope = p1 as i3.b_2
        val item = p2 as w4.k_2
        return of.a_2.j(arrayOf<Any?>(item.a, w4.a0_2.a(item.b, w4.a0_2.i, scope)))
      }
      23 -> {
        val count = p2 as h5.a_2
        return count.a
      }
      24 -> {
        val scope = p1 as i3.b_2
        val list = p2 as List<*>
        // Each element is converted in order into a list presized to the input; an empty list
        // yields an empty ArrayList, and an element that is not w4.d_2 throws.
        val saved = ArrayList<Any?>(list.size)
        val size = list.size
        for (i in 0 until size) {
          saved.add(w4.a0_2.a(list[i] as w4.d_2, w4.a0_2.b, scope))
        }
        return saved
      }
      25 -> {
        val long2 = p2 as w4.j0_2
        // Splits the Long into its high and low 32-bit halves: 0x0000000500000003 gives [5, 3],
        // and a low half of 0xFFFFFFFF becomes -1 after toInt.
        return of.a_2.j(arrayOf<Int>((long2.a shr 32).toInt(), (long2.a and 0xffffffffL).toInt()))
      }
      26 -> {
        val scope = p1 as i3.b_2
        val triple = p2 as s3.q0_2
        // The third element, triple.c, is stored unchanged, while the first two are wrapped and
        // converted with scope.
        return of.a_2.j(arrayOf<Any?>(w4.a0_2.a(s3.t_2(triple.a), w4.a0_2.p, scope), w4.a0_2.a(r3.a_2(triple.b), w4.a0_2.x, scope),
            triple.c))
      }
      27 -> {
        val kind = p2 as h5.k_2
        return kind.a
      }
      28 -> {
        val mark = p2 as h5.m
        return mark.a
      }
      else -> {
        val dot = p2 as h5.d_2
        return dot.a
      }
    }
  }
}
