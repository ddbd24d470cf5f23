package com.cymezo.ciweicuoti.entity

/** The reply of vipPaperWork; nothing reads its fields. */
class VipData
