// Stand-ins for the CardApp SDK's data types (an outside SDK that can't be had here): no member of them is used.
package com.beltera.mcs.sdk

class CardAppConfiguration

class CardAppScreenParams

class CardAppUserConfiguration

class CardAppNotificationData

class CardAppBrandingConfiguration

class CardAppDeviceConfiguration

class CardAppResult

class CardAppError
