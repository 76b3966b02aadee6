package com.lordaren.jalderel.common.knative

/**
 * Empty marker interface. It declares no members, so implementing it adds no methods.
 */
interface IJalderelInit {

}
