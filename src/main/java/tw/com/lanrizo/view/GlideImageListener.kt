/*
 * Glide request listener that watches image loads without taking them over, because both callbacks
 * return false and leave Glide's default handling in place.
 */
package tw.com.lanrizo.view

import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class GlideImageListener : RequestListener<String, GlideDrawable> {
            /**
             * Returning false lets Glide go on to its usual failure handling for the target.
             */
            override fun onException(e: java.lang.Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                return false
            }

            /**
             * Returning false lets Glide set the loaded drawable on the target itself.
             */
            override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                return false
            }
        }
