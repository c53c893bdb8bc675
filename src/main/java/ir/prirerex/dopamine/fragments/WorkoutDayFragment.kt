/*
 * Shows the exercises of one day of a workout program. newInstance keeps only that day's exercises
 * from the program and stores them, together with the day, in the arguments bundle. onViewCreated
 * reads both back and fills the list view with WorkoutDayListAdapter rows. The fragment must be
 * created through newInstance for the arguments to exist; without them the list view gets no
 * adapter.
 */
package ir.prirerex.dopamine.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ir.prirerex.dopamine.adapters.WorkoutDayListAdapter
import ir.prirerex.dopamine.databinding.FragmentWorkoutDayBinding
import ir.prirerex.dopamine.models.WorkoutProgram
import ir.prirerex.dopamine.models.WorkoutProgramExercise

class WorkoutDayFragment : Fragment() {
    companion object {
        private const val EXERCISES = "programs"
        private const val DAY = "day"

        fun newInstance(program: WorkoutProgram, day: String): WorkoutDayFragment {
            val fragment = WorkoutDayFragment()
            val bundle = Bundle()
            // The day string is stored so the fragment can read it back in onViewCreated.
            bundle.putString(DAY, day)
            bundle.putParcelableArrayList(
                EXERCISES,
                program.exercises?.filter { it.day == day } as ArrayList<WorkoutProgramExercise>?
            )
            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var binding: FragmentWorkoutDayBinding

    /**
     * Replaced by the value stored under DAY when the arguments are read in onViewCreated.
     */
    private var day: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWorkoutDayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // Reads back the filtered list written by newInstance under the same key.
            val exercises = it.getParcelableArrayList<WorkoutProgramExercise>(EXERCISES)
            day = it.getString(DAY)

            // A null exercise list is treated as empty, so the list shows no rows. Every row is
            // built with the flag true.
            binding.listView.adapter = WorkoutDayListAdapter(
                requireContext(),
                exercises.orEmpty().map { exercise -> WorkoutDayListAdapter.Item(exercise, true) }
            )
        }
    }
}
