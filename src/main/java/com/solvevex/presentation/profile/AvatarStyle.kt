package com.solvevex.presentation.profile

/** An avatar style offered by AvatarPickerDialog: id is the style's path segment, name its chip label. */
data class AvatarStyle(val id: String, val name: String)
