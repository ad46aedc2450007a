package saas.ott.smarttv.data.network

/**
 * Marks the classes that reach the backend API (NetworkCallImpl).
 */
interface ApiMarker
