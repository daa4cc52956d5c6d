package com.mitanix.baseapp.domain.entity

enum class DeepLinkType { INVITE_GUEST, CREATE_FORUM_POST, CREATE_FACILITY_REPORT }
