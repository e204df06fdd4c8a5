@file:JvmName("c_2")

package v0

import l0.a2_2
import l0.v_2

@get:JvmName("a")
val a: a2_2<Set<a_2>?> = v_2.d { null }
