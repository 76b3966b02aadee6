package com.zaltatro.android.app.prediction

/**
 * What a prediction rule hands back for a predicted page open or view click (the business's
 * preloaded result); the prediction cache keeps it until the page or view is used or memory runs low.
 */
interface PredictionResultHandle
