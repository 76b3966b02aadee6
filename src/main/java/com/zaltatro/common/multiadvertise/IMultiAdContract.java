/*
 * Groups an empty view interface and an empty presenter interface under one contract.
 */
package com.zaltatro.common.multiadvertise;

public interface IMultiAdContract {

    interface IMultiAdView {



    }

    interface IMultiAdPresenter {

    }
}
