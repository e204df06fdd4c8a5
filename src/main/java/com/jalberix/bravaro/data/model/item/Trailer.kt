package com.jalberix.bravaro.data.model.item

/** A trailer bound to a unit, as the resource/get_unit_trailers service lists it. */
class Trailer
