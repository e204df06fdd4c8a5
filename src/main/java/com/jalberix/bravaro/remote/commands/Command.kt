package com.jalberix.bravaro.remote.commands

import serialization.JsonKey

class Command (
        @JsonKey("n")
        val name: String,
        @JsonKey("c")
        val commandType: String,
        @JsonKey("p")
        val params: String,
        @JsonKey("a")
        val accessLevel: Long,
        @JsonKey("t")
        val linkType: String
)
