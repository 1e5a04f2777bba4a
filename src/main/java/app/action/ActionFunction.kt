/*
 * Acts as a one-argument function whose behavior is picked by the id given at construction. invoke
 * casts its argument to the type that id expects and runs the matching branch, so a wrong argument
 * type throws a cast exception. Ids 7 to 12 read a selection value and return a pair of offsets
 * measured from the selection end, or null when no position is found. Other ids build restored
 * page state, register a navigation route, set up string navigation arguments, list activities for
 * PROCESS_TEXT and build an enter/exit transition from instances with ids 17 and 18.
 */
package app.action

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import androidx.compose.runtime.k1_2
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import app.acquisition.acquisitionIndexContent
import app.functions.OneArgFunction
import app.task.Task
import app.render.m1_2
import s1.j1_2

/**
 * Ids above 28 fall into the last branch, which sets up a string argument with an empty default.
 */
class ActionFunction(val `$id`: Int) : OneArgFunction {
  override operator fun invoke(value: Any?): Any? {
    when (`$id`) {
      0 -> {
         val list = value as List<*>
         // The third element is not read here. The TabHashFunction of kind 0 reads list[2] as an
         // Int only when invoked, so a missing or mistyped third element fails at that later call.
         return RestoredPageState(list[0] as Int, list[1] as Float, TabHashFunction(0, list))
      }
      1 -> {
         return value as Task
      }
      2 -> {
         (value as NavGraphBuilder).composable("acquisition/index", content = acquisitionIndexContent)
         return Unit
      }
      3 -> {
         (value as k1_2).a?.invoke()
         return Unit
      }
      4 -> {
         (value as t4.z).a(t4.v_2.e, Unit)
         return Unit
      }
      5 -> {
         value as w4.h0_2
         return Unit
      }
      6 -> {
         value as b5.z
         return Unit
      }
      7 -> {
         val selection = value as p2.l0_2
         val text = selection.g.b
         // The low 32 bits of the packed range.
         val end = (selection.f and 0xffffffffL).toInt()
         // A boundary from the lookup is used when it is present and non-negative; otherwise the
         // position one code point back is used, so a surrogate pair is stepped over whole. At end
         // 0 there is nothing before, and null is returned.
         val previous = if (end > 0) {
           val boundary = e2.m0.p()?.b(text, end - 1) ?: -1
           if (boundary < 0) Character.offsetByCodePoints(text, end, -1) else boundary
         } else {
           -1
         }
         // For end 5 and previous 4, the result is b5.e_2(1, 0): the first argument counts
         // backward from end.
         return if (previous != -1) b5.e_2(end - previous, 0) else null
      }
      8 -> {
         val selection = value as p2.l0_2
         val text = selection.g.b
         val end = (selection.f and 0xffffffffL).toInt()
         // A result of -1 gives null. For end 3 and next 5, the result is b5.e_2(0, 2).
         val next = e2.m0.l(end, text)
         return if (next != -1) b5.e_2(0, next - end) else null
      }
      9 -> {
         val selection = value as p2.l0_2
         val intValue = selection.e()
         if (intValue != null) {
           // Ids 9 and 11 put a backward distance in the first argument, and ids 10 and 12 put a
           // forward distance in the second. For end 10 and a found position 4, this gives
           // b5.e_2(6, 0).
           return b5.e_2((selection.f and 0xffffffffL).toInt() - intValue.toInt(), 0)
         }
         return null
      }
      10 -> {
         val selection = value as p2.l0_2
         val intValue = selection.d()
         if (intValue != null) {
           return b5.e_2(0, intValue.toInt() - (selection.f and 0xffffffffL).toInt())
         }
         return null
      }
      11 -> {
         val selection = value as p2.l0_2
         val intValue = selection.c()
         if (intValue != null) {
           return b5.e_2((selection.f and 0xffffffffL).toInt() - intValue.toInt(), 0)
         }
         return null
      }
      12 -> {
         val selection = value as p2.l0_2
         val intValue = selection.b()
         if (intValue != null) {
           return b5.e_2(0, intValue.toInt() - (selection.f and 0xffffffffL).toInt())
         }
         return null
      }
      13 -> {
         val list = value as List<*>
         // list[1] picks the orientation, with true meaning Vertical, and list[0] is passed as the
         // Float.
         val orientation = if (list[1] as Boolean) j1_2.Vertical else j1_2.Horizontal
         return m1_2(orientation, list[0] as Float)
      }
      14 -> {
         (value as NavArgumentBuilder).apply {
           type = NavType.StringType
           // Ids 14, 25, 28 and the else branch set a string type with an empty default, while 26
           // and 27 set only the type.
           defaultValue = ""
         }
         return Unit
      }
      15 -> {
         val context = value as Context
         val infos = context.packageManager.queryIntentActivities(
           Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"), 0
         )
         val result = ArrayList<ResolveInfo>(infos.size)
         // Keeps this app's own activities and exported ones whose permission is granted.
         for (index in 0 until infos.size) {
           val info = infos[index]
           // Entries from this app's own package skip both checks and are always kept.
           if (context.packageName != info.activityInfo.packageName) {
             val activityInfo = info.activityInfo
             if (!activityInfo.exported) {
               continue
             }
             val permission = activityInfo.permission
             if (permission != null && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
               continue
             }
           }
           result.add(info)
         }
         return result
      }
      16 -> {
         value as n1.q_2
         // Packs x = 1 and y = 1 into one Long.
         val offsetThreshold = (1L and 0xffffffffL) or (1L shl 32)
         // The enter slide gets ActionFunction(17), which returns its Int unchanged, and the exit
         // slide gets ActionFunction(18), which negates it; their other arguments match.
         val enterSlide = n1.a1_2(n1.l0_2(0, ActionFunction(17)), o1.d_2.q(0.0f, 400.0f, j5.j_2(offsetThreshold), 1))
         val enter = n1.r0_2(n1.c1_2(null, enterSlide, null, null, null, 125)).a(n1.m0.a(null, 3))
         val exitSlide = n1.a1_2(n1.l0_2(1, ActionFunction(18)), o1.d_2.q(0.0f, 400.0f, j5.j_2(offsetThreshold), 1))
         val exit = n1.s0_2(n1.c1_2(null, exitSlide, null, null, null, 125)).a(n1.m0.b(null, 3))
         return n1.a0_2(enter, exit)
      }
      17 -> {
         return value as Int
      }
      18 -> {
         return -(value as Int)
      }
      19 -> {
         // Like ids 5, 6 and 20 to 24, this branch only checks the argument type by casting and
         // returns Unit.
         value as Throwable
         return Unit
      }
      20 -> {
         value as Throwable
         return Unit
      }
      21 -> {
         value as Throwable
         return Unit
      }
      22 -> {
         value as Throwable
         return Unit
      }
      23 -> {
         value as Boolean
         return Unit
      }
      24 -> {
         value as NavGraphBuilder
         return Unit
      }
      25 -> {
         (value as NavArgumentBuilder).apply {
           type = NavType.StringType
           defaultValue = ""
         }
         return Unit
      }
      26 -> {
         (value as NavArgumentBuilder).type = NavType.StringType
         return Unit
      }
      27 -> {
         (value as NavArgumentBuilder).type = NavType.StringType
         return Unit
      }
      28 -> {
         (value as NavArgumentBuilder).apply {
           type = NavType.StringType
           defaultValue = ""
         }
         return Unit
      }
      else -> {
         (value as NavArgumentBuilder).apply {
           type = NavType.StringType
           defaultValue = ""
         }
         return Unit
      }
    }
  }
}
