/*
 * Implements IMassifLikeApi without overriding any of its members.
 */
package massif.impl

import com.norratra.cylevel.massif.api.IMassifLikeApi

class MassifLikeApiImpl : IMassifLikeApi
