/*
 * Paging counters for a list response, read from JSON by Gson.
 */
package saas.ott.smarttv.ui.home.model

import com.google.gson.annotations.SerializedName

/**
 * currentPage, nextOffset and previousOffset are typed Any?, so Gson stores whatever JSON type
 * arrives, for example a number as a Double or a string as a String. Callers must check the type
 * before using them.
 */
data class Pagination (
	@SerializedName("currentPage"    ) val currentPage     : Any? = null,
	@SerializedName("limit"          ) val limit           : Int? = null,
	@SerializedName("nextOffset"     ) val nextOffset      : Any? = null,
	@SerializedName("offset"         ) val offset          : Int? = null,
	@SerializedName("pageCount"      ) val pageCount       : Int? = null,
	@SerializedName("previousOffset" ) val previousOffset  : Any? = null,
	@SerializedName("totalCount"     ) val totalCount      : Int? = null
)
