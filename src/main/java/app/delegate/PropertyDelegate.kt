package app.delegate

import kr.i_2

interface PropertyDelegate<T, V> {
  fun getValue(thisRef: T, property: i_2<*>): V
}
