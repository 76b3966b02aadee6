package com.zaltatro.android.app.prediction

/**
 * A business's subscription to the page prediction (its rules are kept as PredictionRule).
 */
interface IPredictionSubscription
