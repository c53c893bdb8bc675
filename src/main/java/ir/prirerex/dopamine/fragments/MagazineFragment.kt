/*
 * Shows a paged list of blog posts fetched from the server's post-list endpoint, with
 * pull-to-refresh and load-more. onAttach stores the context, and onViewCreated wires the
 * RecyclerView, adapter and refresh listener and requests the first page only when that context is
 * present. requestPage sends the page number through AuthRequest. Its success callback clears
 * posts for page 1, appends the parsed posts, and installs or removes the load-more listener
 * depending on whether more pages remain. The page field is shared by the refresh and load-more
 * paths: a refresh resets it to 1, and load-more increments it before requesting.
 */
package ir.prirerex.dopamine.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.VolleyError
import ir.prirerex.dopamine.R
import ir.prirerex.dopamine.adapters.MagazineFragmentRecyclerAdapter
import ir.prirerex.dopamine.databinding.FragmentMagazineBinding
import ir.prirerex.dopamine.helpers.AuthRequest
import ir.prirerex.dopamine.helpers.OnRequestCallback
import ir.prirerex.dopamine.interfaces.OnLoadMoreListener
import ir.prirerex.dopamine.models.BlogPost
import org.json.JSONObject

class MagazineFragment : Fragment() {
    private lateinit var binding: FragmentMagazineBinding
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar

    /**
     * One-based number of the page most recently requested.
     */
    private var page = 1
    /**
     * Non-null only between onAttach and onDetach; while it is null, requests are skipped.
     */
    private var mContext: Context? = null
    /**
     * Backing list given to the adapter; each change made here is followed by a matching adapter
     * notification.
     */
    private val posts = ArrayList<BlogPost>()
    private lateinit var adapter: MagazineFragmentRecyclerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMagazineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a context, none of the views, the adapter or the refresh listener are set up,
        // and no request is made.
        if (mContext != null) {
            mRecyclerView = binding.recyclerView
            progressBar = binding.progressBar

            val itemAnimator = DefaultItemAnimator()
            // Insert and remove animations each run for 500 ms.
            itemAnimator.addDuration = 500
            itemAnimator.removeDuration = 500

            mRecyclerView.itemAnimator = itemAnimator
            mRecyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            mRecyclerView.setHasFixedSize(false)

            adapter = MagazineFragmentRecyclerAdapter(mContext!!, posts, mRecyclerView)

            mRecyclerView.adapter = adapter

            swipeRefreshLayout = binding.swipeRefreshLayout
            // swipe refresh is pulled, start request
            swipeRefreshLayout.setOnRefreshListener {
                // reset vars to new request
                page = 1
                // start request and refresh page
                requestPage(1)
            }
            // page is still 1 here, so the first request always fetches the first page.
            requestPage(page)
            binding.info.setImageResource(R.drawable.ic_magnify)
        }
    }

    private fun requestPage(pageNumber: Int) {
        mContext?.let {
            // The page number is sent as a string parameter named "page" to the url resource plus
            // the post-list path.
            val request = AuthRequest(
                it,
                context?.getString(R.string.url) + "/api/user/post/list",
                HashMap<String, String>().apply {
                    put("page", pageNumber.toString())
                })
            // callback for request
            request.setOnRequestCallback(object : OnRequestCallback {
                override fun onStart() {
                    // shows the progress bar while the request is running
                    progressBar.visibility = View.VISIBLE
                }

                override fun onSuccess(response: JSONObject) {
                    progressBar.visibility = View.GONE
                    swipeRefreshLayout.isRefreshing = false

                    // A first-page response clears the previous list so a reload doesn't duplicate
                    // posts.
                    if (pageNumber == 1) {
                        // Clearing and notifying before the new items are appended keeps the
                        // adapter's positions in step with posts.
                        posts.clear()
                        adapter.notifyDataSetChanged()
                    }
                    adapter.setPerPage(response.getInt("per_page"))

                    // Another page exists only if total exceeds per_page times the current page.
                    // For example, with total 45 and per_page 20, page 2 gives 45 > 40, so the
                    // listener stays for page 3; page 3 gives 45 > 60, which is false, so the
                    // listener is removed. A null total also removes it.
                    if (!response.isNull("total") &&
                        response.getInt("total") > response.getInt("per_page") * pageNumber) {
                        adapter.setOnLoadMoreListener(object : OnLoadMoreListener() {
                            override fun onLoadMore() {
                                // Incrementing the shared field first makes the next load-more
                                // continue from this page.
                                page++
                                requestPage(page)
                            }
                        })
                    } else {
                        adapter.setOnLoadMoreListener(null)
                    }

                    val data = response.getJSONArray("data")
                    // Each post is appended at the end and announced at its new last index, one
                    // insertion at a time.
                    for (i in 0 until data.length()) {
                        posts.add(BlogPost.fromJson(data.getJSONObject(i)))
                        adapter.notifyItemInserted(posts.size - 1)
                    }

                    // The empty layout appears only when the first page comes back with no posts;
                    // later empty pages leave the existing list visible.
                    if (pageNumber == 1 && posts.size == 0) {
                        binding.emptyLayout.visibility = View.VISIBLE
                        mRecyclerView.visibility = View.GONE
                    } else {
                        binding.emptyLayout.visibility = View.GONE
                        mRecyclerView.visibility = View.VISIBLE
                    }

                    // is done loading
                    adapter.loading = false
                }

                // On failure only the progress indicators are cleared; posts, page and the
                // load-more listener keep their current values.
                override fun onFailed(error: VolleyError) {
                    progressBar.visibility = View.GONE
                    swipeRefreshLayout.isRefreshing = false
                }
            })
            request.start()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }
}
