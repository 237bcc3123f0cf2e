package com.dalrovia.feature_profile.presentation.component

/** The frame a picked picture is cropped to: a circle for the avatar, 16:9 for the cover. */
enum class CropShape { CIRCLE_AVATAR, RECT_COVER }
