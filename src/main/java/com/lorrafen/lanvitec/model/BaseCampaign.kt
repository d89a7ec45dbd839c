package com.lorrafen.lanvitec.model

// The cache layer's name for the minimal campaign view.
typealias BaseCampaign = Campaign2
