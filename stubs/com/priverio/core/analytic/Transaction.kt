// Stand-in for the priverio SDK's transaction analytics data type (an outside SDK that can't be had here).
package com.priverio.core.analytic

class Transaction
