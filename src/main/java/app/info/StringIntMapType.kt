package app.info

import kb.a_2

class StringIntMapType : a_2<Map<String, Int>>()
