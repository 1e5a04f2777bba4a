/*
 * Holds several unrelated jobs behind five untyped fields. It opens a legacy
 * android.hardware.Camera that matches a requested side. It looks up navigation destinations by
 * id, route or deep link across a graph and its parents. It splits grid items into fixed-size
 * pages, and it matches camera ids against known Camera2 cameras. Each method casts camera,
 * cameraInfo, cameras, targetFacing and selectedIndex to the type its job needs, so the caller
 * must fill them with matching objects first, or the cast throws ClassCastException. Only
 * openCamera and createPage write fields; every other method only reads them.
 */
package app.navigation

import android.hardware.Camera
import camera.camera2.Camera2CameraInfo
import ui.model.CameraTarget
import camera.core.CameraInfoInternal
import camera.error.CameraError
import camera.session.CameraConnection
import camera.util.Preconditions
import collection.IntSparseArray
import java.io.Serializable
import lazy.grid.GridItemContent
import lazy.grid.GridSpanProvider
import lazy.grid.ItemSpan
import lazy.grid.SpanScope
import lazy.paging.LazyListBounds
import logging.Logger
import navigation.core.DeepLinkMatch
import navigation.core.NavDestination
import navigation.core.NavGraph
import navigation.request.DeepLinkRequest
import reporting.ErrorReporter
import text.RouteUtils
import util.Checks

class LegacyCameraConnector {
    @JvmField
    var camera: Any? = null
    @JvmField
    var cameraInfo: Any? = null
    @JvmField
    var cameras: Any? = null
    /**
     * openCamera stores the requested CameraTarget here, whereas findMatchingCameraId reads the
     * same field as a list of CameraInfoInternal.
     */
    @JvmField
    var targetFacing: Serializable? = null
    /**
     * openCamera stores the chosen camera index here, while createPage and getPageForItem read the
     * same field as the page size.
     */
    @JvmField
    var selectedIndex: Int = 0

    /**
     * Appends one CameraConnection per inspected camera to the cameras list, which is not cleared
     * here, so repeated calls keep growing it. Returns the connection whose camera was opened, or
     * null after reporting error 11 when there is no camera or none matches.
     */
    fun openCamera(target: CameraTarget): CameraConnection? {
        val connections = cameras as ArrayList<Any?>

        this.targetFacing = target
        val s = "\u9700\u8981\u7684\u6444\u50cf\u5934:" + target.toString()
        Logger.debug("V1Connector", s)

        val numberOfCameras: Int = Camera.getNumberOfCameras()
        Logger.debug("V1Connector", "open camera:number of cameras=%d", numberOfCameras)

        if (numberOfCameras <= 0) {
            // cant not use camera
            ErrorReporter.report(
                CameraError.create(11, "no camera can use:numberOfCameras is 0", null)
            )
            return null
        }

        // One CameraInfo instance is refilled for each index; the loop returns as soon as it opens
        // a camera, so cameraInfo keeps the values of the opened index.
        val info: Camera.CameraInfo = Camera.CameraInfo()

        // With a single camera, index 0 is opened whatever the requested target; selected becomes
        // true only when its facing is 1, the front-facing value in Camera.CameraInfo.
        if (numberOfCameras == 1) {
            Camera.getCameraInfo(0, info)
            (targetFacing as CameraTarget).selected = info.facing == 1
            val camera = Camera.open(0)
            this.camera = camera
            this.cameraInfo = info
            this.selectedIndex = 0

            val c = CameraConnection(1)
            c.camera = camera
            c.orientation = info.orientation
            c.target = targetFacing as CameraTarget
            c.index = 0

            connections.add(c)
            return c
        }

        var i = 0

        while (i < numberOfCameras) {
            Camera.getCameraInfo(i, info)
            Logger.debug("V1Connector", "camera:" + i + ":face=" + info.facing)

            val facing = info.facing
            // A camera matches when its facing (0 back, 1 front) equals the requested side, or
            // when target.value equals its index. Example: camera 0 faces back, camera 1 faces
            // front, and the target is FRONT with a value other than 0. Index 0 is recorded as a
            // BACK entry, index 1 is opened, and two connections are left in the list.
            if ((facing == 0 && target === CameraTarget.BACK) || (facing == 1 && target === CameraTarget.FRONT) || target.value == i) {
                Logger.info(
                    "V1Connector",
                    "camera open:find dest camera:face=%s,camera id=%d",
                    target.toString(),
                    i
                )
                val camera = Camera.open(i)
                this.camera = camera
                this.cameraInfo = info
                this.selectedIndex = i

                val c = CameraConnection(1)
                c.camera = camera
                c.orientation = info.orientation
                c.target = targetFacing as CameraTarget
                c.index = i

                connections.add(c)
                (targetFacing as CameraTarget).selected = info.facing == 1

                return c
            }

            // Record the camera that does not match the requested target
            val c = CameraConnection(1)
            // Non-matching cameras are recorded with their side and orientation but no opened
            // camera, so the error report after the loop lists every camera inspected.
            c.target = if (facing != 0) CameraTarget.FRONT else CameraTarget.BACK
            c.index = i
            c.orientation = info.orientation
            connections.add(c)

            i++
        }

        // cant not use camera
        ErrorReporter.report(
            CameraError.create(
                11,
                "no camera can use:numberOfCameras is " + connections.size + ":" + connections,
                null
            )
        )

        return null
    }

    /**
     * Searches this graph's own destinations and then the parent chain without descending into
     * child graphs, because the own graph is passed as exclude and searchChildren is false.
     */
    fun findDestinationById(id: Int): NavDestination? {
        return resolveDestination(id, camera as NavGraph, null, false)
    }

    /**
     * Returns the first destination whose route contains the given text, case-sensitively, or
     * whose matchRoute accepts it. Because this is containment, route "a" also matches a
     * destination routed "abc". With no local hit and searchParents set, the search can climb to
     * the root, since each parent is asked with searchParents true.
     */
    fun findDestinationByRoute(route: String, searchParents: Boolean): NavDestination? {
        val nodes = cameraInfo as IntSparseArray

        // Check each destination
        val s = kotlin.jvm.internal.b_2(1, nodes).asSequence().firstOrNull { element ->
            val destination = element as NavDestination
            (destination.impl.route as String?)?.contains(route, false) == true || destination.impl.matchRoute(route) != null
        } as NavDestination?

        if (s == null) {
            if (searchParents) {
                val parent = (camera as NavGraph).parent

                if (parent != null) {
                    val parentImpl = parent.graphImpl

                    if (RouteUtils.isBlank(route)) {
                        // Cannot navigate to empty route
                        return null
                    } else {
                        // Propagate the route to the parent navigator
                        return parentImpl.findDestinationByRoute(route, true)
                    }
                }
            }

            return null
        }

        return s
    }

    /**
     * Looks for the id in this graph's node map first, then in child graphs when searchChildren is
     * set, then in ancestors. exclude names the graph the search came from, so a child never
     * climbs back into its caller and a parent never re-enters the child that asked. When match is
     * given, a hit counts only if it equals match and shares its parent.
     */
    fun resolveDestination(
        id: Int,
        exclude: NavDestination?,
        match: NavDestination?,
        searchChildren: Boolean
    ): NavDestination? {
        val graph = camera as NavGraph
        val nodes = cameraInfo as IntSparseArray
        var destination = nodes.get(id) as NavDestination?

        if (match != null) {
            if (destination == match && destination?.parent == match.parent) {
                return destination
            }
            destination = null
        } else if (destination != null) {
            return destination
        }

        // Searches child graphs depth-first in node order, passing this graph as exclude so each
        // child's parent lookup stops here. Example: graph A holds graph B, and the id is stored
        // only in B. A misses locally, then B.resolveDestination(id, A, null, true) finds it.
        if (searchChildren) {
            destination = null
            val iterator = kotlin.jvm.internal.b_2(1, nodes).asSequence().iterator()
            while (iterator.hasNext()) {
                val child = iterator.next() as NavDestination
                destination = if (child is NavGraph && child != exclude) {
                    child.graphImpl.resolveDestination(id, graph, match, true)
                } else {
                    null
                }
                if (destination != null) {
                    break
                }
            }
        }

        // Climbs to the parent with this graph as exclude, so the parent skips this subtree but
        // still searches its other children when searchChildren is true.
        if (destination == null) {
            val parent = graph.parent
            if (parent != null && parent != exclude) {
                return graph.parent!!.graphImpl.resolveDestination(id, graph, match, searchChildren)
            }
            return null
        }

        return destination
    }

    /**
     * Uses selectedIndex as the page size. Page i starts at i * size and holds min(size, itemCount
     * - start) items, floored at 0. With size 10 and 25 items, page 2 starts at 20 with 5 items,
     * and page 3 gets 0.
     */
    fun createPage(i: Int): LazyListBounds {
        var count = selectedIndex
        val i2: Int = i * count
        val i3 = this.getItemCount() - i2
        if (count > i3) {
            count = i3
        }

        // Truncate negative values.
        if (count < 0) {
            count = 0
        }

        // Reuses the cached cameras list when its length already equals count. Otherwise it builds
        // a list of count ItemSpan(1) entries and stores it in cameras, replacing whatever was
        // held there.
        val items: Any? = if (count == (cameras as List<*>).size) {
            cameras
        } else {
            val spans = ArrayList<Any?>(count)
            var i4: Int = 0

            while (i4 < count) {
                spans.add(ItemSpan(1))
                i4++
            }
            cameras = spans

            spans
        }
        return LazyListBounds(i2, items as List<*>)
    }

    /**
     * Maps an item index to its page by integer division by selectedIndex, so item 25 with page
     * size 10 falls on page 2. An empty grid returns 0 before dividing; otherwise selectedIndex
     * must be non-zero, since Int division by zero throws ArithmeticException.
     */
    fun getPageForItem(i: Int): Int {
        if (this.getItemCount() <= 0) {
            return 0
        }

        if (i >= this.getItemCount()) {
            Checks.fail("ItemIndex > total count")
        }

        return i / this.selectedIndex
    }

    /**
     * Takes the candidate id list stored in cameraInfo under str, which may be null. It returns
     * the first id, in list order, that equals the cameraId of some CameraInfoInternal in
     * targetFacing. Returns null when str has no entry or no candidate is known.
     */
    fun findMatchingCameraId(str: String?): String? {
        val cameraIdMap = cameraInfo as HashMap<String?, List<String>>

        if (cameraIdMap.containsKey(str)) {
            for (cameraId in cameraIdMap[str]!!) {
                // Try to find the camera with the id "cameraId" in our list of known cameras.
                // If found, then break out and return the cameraId.
                val supportedCameras = this.targetFacing as ArrayList<*>

                for (candidate in supportedCameras) {
                    val implementation = (candidate as CameraInfoInternal).implementation

                    // Every known camera is checked to wrap a Camera2CameraInfo before its id is
                    // compared.
                    Preconditions.checkArgument(
                        "CameraInfo doesn't contain Camera2 implementation.",
                        implementation is Camera2CameraInfo
                    )

                    // The id compared is read through the implementation's holder.info, which is
                    // cast to Camera2CameraInfo again.
                    if (cameraId == ((implementation as Camera2CameraInfo).holder.info as Camera2CameraInfo).cameraId) {
                        return cameraId
                    }
                }
            }
        }

        return null
    }

    /**
     * The total is the size of the intervals held by the GridSpanProvider in camera; createPage
     * and getPageForItem both rely on it.
     */
    fun getItemCount(): Int {
        return (this.camera as GridSpanProvider).intervals.size
    }

    /**
     * Resolves a deep link in a fixed order of priority: the match passed in, then the first child
     * of this graph that matches the request, then the parent's match. Children equal to exclude
     * are skipped. The parent is asked only when searchParent is set and it is not exclude, and it
     * receives this graph so it does not re-enter it. The parent lookup runs even when match is
     * already non-null.
     */
    fun findAncestorResult(
        match: DeepLinkMatch?,
        request: DeepLinkRequest,
        searchParent: Boolean,
        exclude: NavDestination?
    ): DeepLinkMatch? {
        val graph = this.camera as NavGraph

        val validValues = ArrayList<DeepLinkMatch>()

        val iterator = graph.iterator()
        while (iterator.hasNext()) {
            val nested = iterator.next() as NavDestination

            val result = if (nested != exclude) nested.matchDeepLink(request) else null

            if (result != null) {
                validValues.add(result)
            }
        }

        val graphResult = validValues.firstOrNull()

        val parent = graph.parent

        val parentResult = if (parent != null && searchParent && parent != exclude) {
            parent.matchDeepLinkExcluding(request, graph)
        } else {
            null
        }

        // Combine all the results, take the first that is non-null
        return listOfNotNull(match, graphResult, parentResult).firstOrNull()
    }

    /**
     * Returns the span of item i. intervalAt finds the interval holding i, the item's span lambda
     * runs on i minus that interval's a, and the resulting ItemSpan's packedValue is narrowed to
     * Int.
     */
    fun getItemSizeAt(i: Int): Int {
        val interval = (this.camera as GridSpanProvider).intervals.intervalAt(i)
        val i2 = i - interval.a
        val span = (interval.c as GridItemContent).span

        return (span.invoke(SpanScope.INSTANCE, i2) as ItemSpan).packedValue.toInt()
    }
}
