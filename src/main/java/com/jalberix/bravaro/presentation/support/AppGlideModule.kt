/*
 * Marks an empty module with @GlideModule so Glide's annotation processor generates its API.
 */
package com.jalberix.bravaro.presentation.support

import com.bumptech.glide.annotation.GlideModule

@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
